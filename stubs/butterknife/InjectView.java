// Stand-in for ButterKnife's @InjectView annotation (ButterKnife 6); the injections it describes
// are the *$$ViewInjector classes already generated in the tree.
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface InjectView {
    int value();
}

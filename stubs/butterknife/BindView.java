// Stand-in for ButterKnife's @BindView annotation (ButterKnife 8); the bindings it describes are
// the *_ViewBinding classes already generated in the tree.
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface BindView {
    int value();
}

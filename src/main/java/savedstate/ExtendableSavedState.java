/*
 * Saved view state that carries a map of named Bundles in addition to the superclass state.
 * Writing stores the count, then all keys, then all Bundles as parallel arrays. The parcel
 * constructor reads them back in that same order, so both sides must change together.
 */
package savedstate;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;

public class ExtendableSavedState extends androidx.customview.view.AbsSavedState {
    /**
     * The ClassLoader variant passes the loader on to the superclass; the plain variant passes
     * null.
     */
    public static final Parcelable.Creator<ExtendableSavedState> CREATOR = new ClassLoaderCreator<ExtendableSavedState>() {
        public ExtendableSavedState createFromParcel(Parcel parcel) {
            return new ExtendableSavedState(parcel, null);
        }

        public ExtendableSavedState createFromParcel(Parcel parcel, ClassLoader classLoader) {
            return new ExtendableSavedState(parcel, classLoader);
        }

        public ExtendableSavedState[] newArray(int size) {
            return new ExtendableSavedState[size];
        }
    };
    public final SimpleArrayMap<String, Bundle> states;

    public String toString() {
        return "ExtendableSavedState{" + Integer.toHexString(System.identityHashCode(this)) + " states=" + this.states + "}";
    }

    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        // Keys and values are copied out by the same index, so keys[i] and bundles[i] stay paired
        // when read back.
        int size = this.states.size();
        parcel.writeInt(size);
        String[] keys = new String[size];
        Bundle[] bundles = new Bundle[size];
        for (int i = 0; i < size; i++) {
            keys[i] = this.states.keyAt(i);
            bundles[i] = this.states.valueAt(i);
        }
        parcel.writeStringArray(keys);
        parcel.writeTypedArray(bundles, 0);
    }

    public ExtendableSavedState(Parcelable parcelable) {
        super(parcelable);
        this.states = new SimpleArrayMap<>();
    }

    private ExtendableSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        int size = parcel.readInt();
        String[] keys = new String[size];
        // The arrays are sized from the stored count first, because readStringArray and
        // readTypedArray fill existing arrays of matching length.
        parcel.readStringArray(keys);
        Bundle[] bundles = new Bundle[size];
        parcel.readTypedArray(bundles, Bundle.CREATOR);
        this.states = new SimpleArrayMap<>(size);
        for (int i = 0; i < size; i++) {
            this.states.put(keys[i], bundles[i]);
        }
    }
}

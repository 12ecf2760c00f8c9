/*
 * View contract for a time selector: it rotates the hand, shows hours, minutes and an AM/PM index,
 * picks the active selection and sets the displayed values.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface SelectionView {

    @Retention(RetentionPolicy.SOURCE)
    public @interface TimeDef {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ValuesDef {
    }

    void setHandRotation(float angle);

    void updateTime(int localizedHours, int minute,
            @IntRange(from = 0L) int ampmIndex);

    void setActiveSelection(int which);

    void setValues(String[] values, @StringRes int hour);

}

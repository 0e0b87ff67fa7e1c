/*
 * Hears from WorkConstraintsTracker which work spec ids have all their constraints met and which
 * are held back.
 */
package app.work;

import java.util.List;

public interface WorkConstraintsCallback {
    void onConstraintsMet(List workSpecIds);

    void onConstraintsNotMet(List workSpecIds);
}

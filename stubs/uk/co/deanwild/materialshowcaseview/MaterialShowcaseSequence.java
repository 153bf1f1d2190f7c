// Stand-in for uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence (MaterialShowcaseView),
// which no registry here serves: a showcase sequence that shows nothing.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;

public class MaterialShowcaseSequence {
    /**
     * Both arguments are ignored here, whereas the library keeps the activity and showcase id.
     */
    public MaterialShowcaseSequence(Activity activity, String showcaseId) {
    }
}

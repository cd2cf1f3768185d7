// Small working replacement for co.mobiwise.materialintro (not served by a registry).
package co.mobiwise.materialintro.animation;

/** Told when the user taps a shown hint, with the hint's usage id. */
public interface MaterialIntroListener {
    void onUserClicked(String materialIntroViewId);
}

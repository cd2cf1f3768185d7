// Small working replacement for co.mobiwise.materialintro (not served by a registry).
package co.mobiwise.materialintro.shape;

/** Where the focus sits on the target; CENTER is its centre. */
public enum FocusGravity {
    CENTER
}

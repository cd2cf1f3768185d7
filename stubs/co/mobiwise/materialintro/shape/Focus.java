// Small working replacement for co.mobiwise.materialintro (not served by a registry).
package co.mobiwise.materialintro.shape;

/** How large the clear focus round the target is; NORMAL takes in the whole target. */
public enum Focus {
    NORMAL
}

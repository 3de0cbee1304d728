/*
 * Tests bit 3 (value 8): 12 gives true, 4 gives false.
 */
package com.mivorio.dev660614.app698770;

public final class BitFlags {
    public static boolean isFlagSet(int flag) {
        final int MASK_FQFN = 8;
        return (flag & MASK_FQFN) != 0;
    }
}

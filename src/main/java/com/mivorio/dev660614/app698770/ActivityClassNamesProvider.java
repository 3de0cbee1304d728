/*
 * Narrows ClassNamesProvider to a separate interface type without adding any methods of its own.
 */
package com.mivorio.dev660614.app698770;

public interface ActivityClassNamesProvider extends ClassNamesProvider {
}

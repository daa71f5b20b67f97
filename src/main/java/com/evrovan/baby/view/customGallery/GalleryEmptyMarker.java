package com.evrovan.baby.view.customGallery;

/**
 * Declares no fields or methods; it holds nothing beyond the type.
 */
class GalleryEmptyMarker {
}

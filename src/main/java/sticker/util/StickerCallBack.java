/*
 * Listener that the sticker canvas calls from its touch handling: a pick on each press, a double
 * tap, a move start and end, and a delete request.
 */
package sticker.util;

import sticker.model.Sticker;

/**
 * What sticker.view.StickerCanvasView reports. onStickerRemoved asks for the picked sticker to
 * go: the receiver removes it with removeCurrentSticker.
 */
public interface StickerCallBack {
    void onStickerSelected(Sticker sticker);

    void onStickerDoubleTap(Sticker sticker);

    void onStickerRemoved();

    void onStickerMoveStart();

    void onStickerMoveEnd();
}

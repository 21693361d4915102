// Stand-in for Google Maps' CameraUpdate: a camera move for GoogleMap.moveCamera/animateCamera
// (no Play services host here).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Move {
        /** The camera after the move, for a map view of width x height pixels (0 when not laid out). */
        CameraPosition apply(CameraPosition current, int width, int height);
    }

    private final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }

    CameraPosition applyTo(CameraPosition current, int width, int height) {
        return move.apply(current, width, height);
    }
}

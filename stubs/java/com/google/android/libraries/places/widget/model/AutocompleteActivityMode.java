// Stand-in for the Places SDK's AutocompleteActivityMode: how the place search screen is shown
// (no Places service here).
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode {
    FULLSCREEN, OVERLAY
}

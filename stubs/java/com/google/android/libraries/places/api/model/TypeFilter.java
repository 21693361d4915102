// Stand-in for the Places SDK's TypeFilter: the kind of place a search is limited to
// (no Places service here).
package com.google.android.libraries.places.api.model;

public enum TypeFilter {
    REGIONS
}

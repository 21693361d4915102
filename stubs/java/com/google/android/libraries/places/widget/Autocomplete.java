// Stand-in for the Places SDK's Autocomplete: the intent that opens the place search screen
// (AutocompleteActivity) and the reading of its result (no Places service here).
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries the search settings to AutocompleteActivity and the outcome back as plain intent extras.
 * The fields travel as enum names. The chosen place is flattened into id, name, address and, only
 * when it has a position, two doubles. getPlaceFromIntent and getStatusFromIntent accept only
 * intents made by placeResult or statusResult. The location bias and the mode are ignored.
 */
public final class Autocomplete {
    static final String EXTRA_FIELDS = "places.fields";
    static final String EXTRA_TYPE_FILTER = "places.type_filter";
    private static final String EXTRA_PLACE = "places.place";
    private static final String EXTRA_PLACE_ID = "places.place.id";
    private static final String EXTRA_PLACE_NAME = "places.place.name";
    private static final String EXTRA_PLACE_ADDRESS = "places.place.address";
    private static final String EXTRA_PLACE_LAT = "places.place.lat";
    private static final String EXTRA_PLACE_LNG = "places.place.lng";
    private static final String EXTRA_STATUS_CODE = "places.status.code";
    private static final String EXTRA_STATUS_MESSAGE = "places.status.message";

    private Autocomplete() {
    }

    public static final class IntentBuilder {
        private final List<Place.Field> fields;
        private TypeFilter typeFilter;

        /** The mode only changes how a device would lay the screen out; the stand-in has one layout. */
        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            this.fields = new ArrayList<>(fields);
        }

        public IntentBuilder setTypeFilter(TypeFilter typeFilter) {
            this.typeFilter = typeFilter;
            return this;
        }

        /** A bias only ranks results; the few places a run or test adds are listed as added. */
        public IntentBuilder setLocationBias(RectangularBounds bounds) {
            return this;
        }

        public Intent build(Context context) {
            ArrayList<String> names = new ArrayList<>();
            for (Place.Field field : fields) {
                names.add(field.name());
            }
            Intent intent = new Intent(context, AutocompleteActivity.class);
            intent.putStringArrayListExtra(EXTRA_FIELDS, names);
            if (typeFilter != null) {
                intent.putExtra(EXTRA_TYPE_FILTER, typeFilter.name());
            }
            return intent;
        }
    }

    /** The place chosen on the search screen, with the fields the intent asked for. */
    public static Place getPlaceFromIntent(Intent intent) {
        if (intent == null || !intent.getBooleanExtra(EXTRA_PLACE, false)) {
            throw new IllegalArgumentException("The intent holds no place.");
        }
        LatLng latLng = intent.hasExtra(EXTRA_PLACE_LAT)
                ? new LatLng(intent.getDoubleExtra(EXTRA_PLACE_LAT, 0), intent.getDoubleExtra(EXTRA_PLACE_LNG, 0))
                : null;
        return new Place(intent.getStringExtra(EXTRA_PLACE_ID), intent.getStringExtra(EXTRA_PLACE_NAME),
                intent.getStringExtra(EXTRA_PLACE_ADDRESS), latLng);
    }

    /** Why the search screen ended with AutocompleteActivity.RESULT_ERROR. */
    public static Status getStatusFromIntent(Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_STATUS_CODE)) {
            throw new IllegalArgumentException("The intent holds no status.");
        }
        return new Status(intent.getIntExtra(EXTRA_STATUS_CODE, 0), intent.getStringExtra(EXTRA_STATUS_MESSAGE));
    }

    static Intent placeResult(Place place) {
        Intent intent = new Intent()
                .putExtra(EXTRA_PLACE, true)
                .putExtra(EXTRA_PLACE_ID, place.getId())
                .putExtra(EXTRA_PLACE_NAME, place.getName())
                .putExtra(EXTRA_PLACE_ADDRESS, place.getAddress());
        if (place.getLatLng() != null) {
            intent.putExtra(EXTRA_PLACE_LAT, place.getLatLng().latitude);
            intent.putExtra(EXTRA_PLACE_LNG, place.getLatLng().longitude);
        }
        return intent;
    }

    static Intent statusResult(Status status) {
        return new Intent()
                .putExtra(EXTRA_STATUS_CODE, status.getStatusCode())
                .putExtra(EXTRA_STATUS_MESSAGE, status.getStatusMessage());
    }
}

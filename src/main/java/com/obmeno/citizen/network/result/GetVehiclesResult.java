package com.obmeno.citizen.network.result;

/**
 * The VTMS vehicle found for the user's position; the same fields as a listed vehicle. Passed to
 * the map screen as extra.location.info.
 */
public class GetVehiclesResult extends VTMSVehiclesListResult {
}

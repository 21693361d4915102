package com.obmeno.citizen.network.result;

/**
 * Answer to a colony or building information request: success, the message to show (it names the
 * registration number) or an error.
 */
public class PropertyInformationRequestResult extends SimpleResult {
}

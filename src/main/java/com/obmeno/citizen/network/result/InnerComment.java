package com.obmeno.citizen.network.result;

/**
 * One entry of an issue's "comments" or "notifications" list. No code reads an entry's contents
 * yet, so Gson skips every key of it.
 */
public class InnerComment {
}

package com.obmeno.citizen.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Issue saved on the device to be sent later. The table is created and cleared, and holds only its local key so far.
 */
@DatabaseTable
public class DraftIssue {
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;
}

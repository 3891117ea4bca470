package com.mirovex.v1.databases.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * One event kept in the `AcosEventModel` table until it is sent: its JSON text under an
 * auto-increment id. AcosEventModelAdapter reads eventJson as a field.
 */
public class AcosEventModel extends BaseModel {
    private int id;
    public String eventJson;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}

/*
 * Serializable holder for a single equipment_id string, with a getter and setter that store and
 * return it unchanged.
 */
package com.selmeria.dqp.model.getphoneid;

import java.io.Serializable;

public class PhoneItemEntity implements Serializable {

    private static final long serialVersionUID = -6907145164057095462L;
    private String equipment_id;

    public String getEquipment_id() {
        return equipment_id;
    }

    public void setEquipment_id(String equipment_id) {
        this.equipment_id = equipment_id;
    }

}

/*
 * Serializable contact made of the NAME, PHONENUMBER and LETTER strings. The accessors keep the
 * upper-case spelling, as in getNAME. No field is validated or normalised.
 */
package com.selmeria.dqp.model.contacts;

import java.io.Serializable;

public class ContactsEntity implements Serializable {

    private static final long serialVersionUID = -6253438417090454437L;
    private String NAME;
    private String PHONENUMBER;
    private String LETTER;

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getPHONENUMBER() {
        return PHONENUMBER;
    }

    public void setPHONENUMBER(String PHONENUMBER) {
        this.PHONENUMBER = PHONENUMBER;
    }

    public String getLETTER() {
        return LETTER;
    }

    public void setLETTER(String LETTER) {
        this.LETTER = LETTER;
    }

}

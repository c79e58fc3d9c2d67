/*
 * Value key that pairs a message id with its SMS-or-MMS kind, so it can serve in hash sets and
 * maps.
 */
package com.galmera.sqd.data;

/**
 * A message row's key: SMS and MMS ids are counted apart, so an SMS and an MMS may share an id.
 */
public class IdType {

    public int id;
    public boolean isSms;

    public IdType(int id, boolean isSms) {
        this.id = id;
        this.isSms = isSms;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof IdType)) {
            return false;
        }
        IdType other = (IdType) o;
        return id == other.id && isSms == other.isSms;
    }

    @Override
    public int hashCode() {
        // An SMS hashes to its id and an MMS to its bitwise complement, so id 5 gives 5 as an SMS
        // and -6 as an MMS.
        return isSms ? id : ~id;
    }
}

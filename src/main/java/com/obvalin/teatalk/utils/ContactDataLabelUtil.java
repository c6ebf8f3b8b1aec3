/*
 * Stateless static converters that map label types in both directions, one pair per data kind. The
 * phone pair uses an arithmetic offset over a range; the email, organization and address pairs use
 * switches over the named constants. Every converter falls back to an "other" type, so round trips
 * can lose labels that the other side lacks.
 */
package com.obvalin.teatalk.utils;

import android.provider.ContactsContract.CommonDataKinds;

import com.dalnetix.cinclient.entity.ContactDataItem.ContactLabelType;

/**
 * Maps contact label types between the phone's ContactsContract and the cloud codes
 * (ContactDataItem.ContactLabelType). Unknown types map to "other".
 */
public class ContactDataLabelUtil {

    /** Phone types line up: cloud code = native type + 1 (custom 0 -> 1 ... MMS 20 -> 0x15). */
    public static int convertToCloudPhoneLabelType(int nativeType) {
        // The range check keeps the offset mapping to the native phone types. For example,
        // Phone.TYPE_MOBILE (2) gives cloud code 3. A value below TYPE_CUSTOM or above TYPE_MMS
        // gives the cloud "other" code instead of being shifted.
        if (nativeType >= CommonDataKinds.Phone.TYPE_CUSTOM && nativeType <= CommonDataKinds.Phone.TYPE_MMS) {
            return nativeType + 1;
        }
        return ContactLabelType.TYPE_OTHER;
    }

    public static int convertToNativePhoneLabelType(int cloudType) {
        // This is the inverse offset, applied only inside the cloud TYPE_CUSTOM to TYPE_MMS range.
        // For example, cloud 3 gives native 2 (mobile). Any code outside that range, including 0,
        // becomes Phone.TYPE_OTHER.
        if (cloudType >= ContactLabelType.TYPE_CUSTOM && cloudType <= ContactLabelType.TYPE_MMS) {
            return cloudType - 1;
        }
        return CommonDataKinds.Phone.TYPE_OTHER;
    }

    public static int convertToCloudEmailLabelType(int nativeType) {
        // Email types are matched by name, not by offset, because their native numbering differs
        // from the phone numbering. Email.TYPE_MOBILE is 4 while Phone.TYPE_MOBILE is 2, so the
        // phone arithmetic would give the wrong code here.
        switch (nativeType) {
        case CommonDataKinds.Email.TYPE_CUSTOM:
            return ContactLabelType.TYPE_CUSTOM;
        case CommonDataKinds.Email.TYPE_HOME:
            return ContactLabelType.TYPE_HOME;
        case CommonDataKinds.Email.TYPE_WORK:
            return ContactLabelType.TYPE_WORK;
        case CommonDataKinds.Email.TYPE_MOBILE:
            return ContactLabelType.TYPE_MOBILE;
        default:
            return ContactLabelType.TYPE_OTHER;
        }
    }

    public static int convertToNativeEmailLabelType(int cloudType) {
        // Only the four cloud codes with an email counterpart map back. Any other cloud code, such
        // as fax, becomes Email.TYPE_OTHER, so the original label is lost on a round trip.
        switch (cloudType) {
        case ContactLabelType.TYPE_CUSTOM:
            return CommonDataKinds.Email.TYPE_CUSTOM;
        case ContactLabelType.TYPE_HOME:
            return CommonDataKinds.Email.TYPE_HOME;
        case ContactLabelType.TYPE_WORK:
            return CommonDataKinds.Email.TYPE_WORK;
        case ContactLabelType.TYPE_MOBILE:
            return CommonDataKinds.Email.TYPE_MOBILE;
        default:
            return CommonDataKinds.Email.TYPE_OTHER;
        }
    }

    public static int convertToCloudOrganizationLabelType(int nativeType) {
        // An organization only has custom and work kept. Organization.TYPE_OTHER and anything
        // unknown reach the default and become the cloud "other" code.
        switch (nativeType) {
        case CommonDataKinds.Organization.TYPE_CUSTOM:
            return ContactLabelType.TYPE_CUSTOM;
        case CommonDataKinds.Organization.TYPE_WORK:
            return ContactLabelType.TYPE_WORK;
        default:
            return ContactLabelType.TYPE_OTHER;
        }
    }

    public static int convertToNativeOrganizationLabelType(int cloudType) {
        // Cloud home or mobile labels have no organization type, so they fall to
        // Organization.TYPE_OTHER.
        switch (cloudType) {
        case ContactLabelType.TYPE_CUSTOM:
            return CommonDataKinds.Organization.TYPE_CUSTOM;
        case ContactLabelType.TYPE_WORK:
            return CommonDataKinds.Organization.TYPE_WORK;
        default:
            return CommonDataKinds.Organization.TYPE_OTHER;
        }
    }

    public static int convertToCloudAddressLabelType(int nativeType) {
        // StructuredPostal keeps custom, home and work. Its own TYPE_OTHER and any unknown value
        // become the cloud "other" code.
        switch (nativeType) {
        case CommonDataKinds.StructuredPostal.TYPE_CUSTOM:
            return ContactLabelType.TYPE_CUSTOM;
        case CommonDataKinds.StructuredPostal.TYPE_HOME:
            return ContactLabelType.TYPE_HOME;
        case CommonDataKinds.StructuredPostal.TYPE_WORK:
            return ContactLabelType.TYPE_WORK;
        default:
            return ContactLabelType.TYPE_OTHER;
        }
    }

    public static int convertToNativeAddressLabelType(int cloudType) {
        // A cloud mobile code on an address comes back as StructuredPostal.TYPE_OTHER, because
        // postal data has no mobile type.
        switch (cloudType) {
        case ContactLabelType.TYPE_CUSTOM:
            return CommonDataKinds.StructuredPostal.TYPE_CUSTOM;
        case ContactLabelType.TYPE_HOME:
            return CommonDataKinds.StructuredPostal.TYPE_HOME;
        case ContactLabelType.TYPE_WORK:
            return CommonDataKinds.StructuredPostal.TYPE_WORK;
        default:
            return CommonDataKinds.StructuredPostal.TYPE_OTHER;
        }
    }
}

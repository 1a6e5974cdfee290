/*
 * Plain holder of six public string fields, with no methods.
 */
package com.cyrimex.ejcdentistry.Dataprovider;

public class ProviderData {

    public String docName,docCategory,docBio,docImage,docRatings,docId;
}

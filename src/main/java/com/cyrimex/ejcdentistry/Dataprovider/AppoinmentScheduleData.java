/*
 * Plain holder of thirteen public string fields for one appointment, with no methods.
 */
package com.cyrimex.ejcdentistry.Dataprovider;

public class AppoinmentScheduleData {

    public String docName, docImage,appointment_id,scheduled_time,newUser,docId,docDate,docTime,status,mode,screeningForm,ackForm,dentalHistroy;
}

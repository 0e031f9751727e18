/*
 * Declares a fixed list of constants with no fields or methods. Ordinals follow declaration order,
 * so STUDENT_FROFILE is 0 and PDF is 32.
 */
package com.galdeza.utils;

public enum NextFragment {
    STUDENT_FROFILE,
    ATTENDANCE,
    RESULT,
    EVENTS,
    MESSAGE_LIST,
    HOLIDAY_LIST,
    TIME_TABLE,
    EXAM_TIME_TABLE,
    GALLERY,
    DIARY,
    INSTALLMENT,
    NOTIFICATION,
    FEELEDGER,
    HEALTHCARD,
    CHILDGUIDELINE,
    SCHEDULE_LIST,
    ROUTE,
    RESULT_STATISTICS,
    ATTENDANCE_STATISTICS,
    FEEDBACK,
    ACTIVITIES,
    ADMISSION_ENQUIRY,
    CONTACT_US,
    ABOUT_US,
    REMARK,
    FACILITIES,
    INDISCIPLINE,
    COMMITY,
    GUEST_REVIEW,
    STUDENT_ACHIEVEMENT,
    AVERAGE_CLASS_MARKS_REPORT,
    VIDEO,
    PDF
}

package calendar;

/**
 * A step of the calendar picker, shown inside its sheet.
 */
interface CalendarHost {
    ConfirmationDialogFragment getConfirmationDialog();
}

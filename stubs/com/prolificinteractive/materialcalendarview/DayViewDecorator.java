// Stand-in for material-calendarview (served only with pre-AndroidX support-v4): DayViewDecorator, decides which
// days get decorated and how.
package com.prolificinteractive.materialcalendarview;

public interface DayViewDecorator {
    boolean shouldDecorate(CalendarDay day);

    void decorate(DayViewFacade view);
}

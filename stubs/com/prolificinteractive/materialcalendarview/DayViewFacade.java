// Stand-in for material-calendarview (served only with pre-AndroidX support-v4): DayViewFacade, collects the
// spans a decorator adds to a day's label.
package com.prolificinteractive.materialcalendarview;

import java.util.ArrayList;
import java.util.List;

public class DayViewFacade {
    private final List<Object> spans = new ArrayList<>();

    public void addSpan(Object span) {
        spans.add(span);
    }

    public List<Object> getSpans() {
        return spans;
    }
}

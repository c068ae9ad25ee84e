/*
 * Static factories for CardioExerciseView entries. agentComponent wraps a fixed name and value,
 * while withFormatter defers the value until createAgent runs with a container.
 */
package app.useragent;

import android.content.Context;

import p4.c_2;
import p4.e_2;
import p4.r_2;

public abstract class UserAgentComponents {

    public static c_2 agentComponent(String name, String value) {
        return c_2.l(CardioExerciseView.of(name, value), CardioExerciseView.class);
    }

    public static c_2 withFormatter(String name, UserAgentFormatter formatter) {
        return c_2.m(CardioExerciseView.class)
                .b(r_2.i(Context.class))
                .e(container -> createAgent(name, formatter, container))
                .c();
    }

    private static CardioExerciseView createAgent(String name, UserAgentFormatter formatter, e_2 container) {
        // Formats whatever container.a yields for Context.class into the value text.
        return CardioExerciseView.of(name, formatter.format(container.a(Context.class)));
    }

    public interface UserAgentFormatter {
        String format(Object value);
    }
}

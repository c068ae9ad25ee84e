/*
 * Builds a user-agent string from CardioExerciseView entries. The set supplied at construction is
 * formatted once into baseAgent, and each getUserAgent call appends the entries AgentRegistry
 * holds at that moment. Outside this package, instances come only from create, which descriptor
 * supplies.
 */
package app.useragent;

import java.util.Iterator;
import java.util.Set;

import p4.c_2;
import p4.e_2;
import p4.r_2;

public class UserAgentProvider implements UserAgent {

    private final String baseAgent;
    private final AgentRegistry provider;

    UserAgentProvider(Set<CardioExerciseView> baseAgents, AgentRegistry provider) {
        this.baseAgent = formatAgents(baseAgents);
        this.provider = provider;
    }

    public static c_2 descriptor() {
        return c_2.c(UserAgent.class)
                .b(r_2.m(CardioExerciseView.class))
                .e(container -> create(container))
                .c();
    }

    private static UserAgent create(e_2 container) {
        Set<CardioExerciseView> baseAgents = container.h(CardioExerciseView.class);
        AgentRegistry provider = AgentRegistry.getInstance();
        return new UserAgentProvider(baseAgents, provider);
    }

    /**
     * Joins entries as name/value pairs separated by single spaces, in iterator order; e.g. app
     * 1.2 and os 14 give "app/1.2 os/14", and an empty set gives an empty string.
     */
    private static String formatAgents(Set<CardioExerciseView> agents) {
        StringBuilder sb = new StringBuilder();
        Iterator<CardioExerciseView> iterator = agents.iterator();
        while (iterator.hasNext()) {
            CardioExerciseView agent = iterator.next();
            sb.append(agent.getName()).append('/').append(agent.getValueText());
            if (iterator.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    @Override
    public String getUserAgent() {
        // When the registry has entries but baseAgent is empty, the result starts with a space.
        return provider.getAgents().isEmpty()
                ? baseAgent
                : baseAgent + ' ' + formatAgents(provider.getAgents());
    }
}

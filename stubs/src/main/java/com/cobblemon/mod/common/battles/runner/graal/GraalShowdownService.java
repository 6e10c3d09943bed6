// Stand-in for Cobblemon's Graal Showdown service (not the real class): the JS engine is not run; condition data handed to it is kept.
package com.cobblemon.mod.common.battles.runner.graal;

import java.util.LinkedHashMap;
import java.util.Map;

public class GraalShowdownService {
    public static final GraalShowdownService INSTANCE = new GraalShowdownService();
    private Context context;

    public void openConnection() {
        context = new Context();
    }

    public Context getContext() { return context; }

    public static class Context {
        private final Bindings bindings = new Bindings();

        public Bindings getBindings(String language) { return "js".equals(language) ? bindings : null; }
    }

    public static class Bindings {
        private final Map<String, String> conditions = new LinkedHashMap<>();

        public Value getMember(String name) {
            return "receiveConditionData".equals(name) ? new Value(args -> conditions.put((String) args[0], (String) args[1])) : null;
        }

        /** Condition scripts by id, as received. */
        public Map<String, String> getConditions() { return conditions; }
    }

    public static class Value {
        private final java.util.function.Consumer<Object[]> function;

        Value(java.util.function.Consumer<Object[]> function) { this.function = function; }

        public boolean isNull() { return function == null; }

        public Value execute(Object... arguments) {
            function.accept(arguments);
            return this;
        }
    }
}

/*
 * Returns a registrar's components with each named component's factory wrapped, so creating its
 * instance runs inside a Tracing section labeled with that name. Unnamed components are passed
 * through unchanged, and the list keeps the registrar's order.
 */
package app.tracing;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import registry.Component;
import registry.ComponentContainer;
import registry.ComponentProcessor;

public class TracingComponentRegistrar implements ComponentProcessor {

   private static Object wrapInTrace(String name, Component component, ComponentContainer container) {
      try {
         Tracing.begin(name);
         return component.getFactory().create(container);
      } finally {
         Tracing.end();
      }
   }

   @Override
   public List process(ComponentRegistrar registrar) {
      List<Component> components = new ArrayList<>();

      for (Component component : registrar.getComponents()) {
         String name = component.getName();

         if (name != null) {
            // The original is kept so the wrapper calls the unwrapped factory, not itself, after
            // component is reassigned.
            Component original = component;
            component = component.withFactory(c -> wrapInTrace(name, original, c));
         }

         components.add(component);
      }

      return components;
   }

}

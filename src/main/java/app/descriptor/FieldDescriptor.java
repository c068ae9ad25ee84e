package app.descriptor;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Descriptor of a field declared in a class.
 * <p>
 * Contains a field name and an optional set of properties describing the field
 * and defined as annotations in the class field declaration.
 *
 */
public final class FieldDescriptor {

    /**
     * Keyed by annotation type, so it holds at most one annotation per type. Never null: the
     * factories pass either the shared empty map or an unmodifiable copy.
     */
    private final Map properties;
    private final String name;

    /**
     * Initializes the field descriptor from the specified parameters.
     *
     * @param name       field name
     * @param properties properties describing the field usually defined as class field
     *                   declaration annotations
     */
    private FieldDescriptor(final String name, final Map properties) {
        this.name = name;
        this.properties = properties;
    }

    /**
     * Creates Builder instance for a new FieldDescriptor.
     *
     * @param name of field
     * @return Builder object
     */
    public static Builder builder(final String name) {
        return new Builder(name);
    }

    /**
     * Create FieldDescriptor for given name and an empty list of properties.
     *
     * @param name of descriptor
     * @return FieldDescriptor
     */
    public static FieldDescriptor create(final String name) {
        return new FieldDescriptor(name, Collections.EMPTY_MAP);
    }

    /**
     * @return field name
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the annotation stored for the given annotation type.
     *
     * @param descriptorClass annotation type to look up
     * @return the matching annotation, else null
     */
    public Annotation getAnnotation(final Class descriptorClass) {
        // Returns null when no annotation of that type was added.
        return (Annotation) properties.get(descriptorClass);
    }

    /**
     * Implements the {@link Object#equals(Object)} method.
     */
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FieldDescriptor)) {
            return false;
        }

        final FieldDescriptor otherDescriptor = (FieldDescriptor) o;
        // Name must be non-null, since it is dereferenced here; all annotations must also match.
        return name.equals(otherDescriptor.name)
                && properties.equals(otherDescriptor.properties);
    }

    /**
     * Implements the {@link Object#hashCode()} method.
     */
    public int hashCode() {
        // Example: name hash 5 and properties hash 7 give 31 * 5 + 7 = 162. Uses the same fields
        // as equals, so equal descriptors hash equally.
        return 31 * name.hashCode()
                + properties.hashCode();
    }

    /**
     * Convert this descriptor to a string.
     */
    public String toString() {
        // Prints only the annotation values, not their type keys.
        return "FieldDescriptor{name=" + name + ", properties="
                + properties.values() + "}";
    }

    /**
     * Builder class for FieldDescriptor.
     */
    public static final class Builder {

        private final String name;
        private Map properties = null;

        /**
         * Initialize this instance with the specified name.
         *
         * @param name of the field
         */
        Builder(final String name) {
            this.name = name;
        }

        /**
         * Create a new Descriptor from this instance.
         *
         * @return FieldDescriptor
         */
        public FieldDescriptor build() {
            // The copy means later addAnnotation calls on this builder do not change descriptors
            // already built. With no annotations, the shared empty map is used.
            return new FieldDescriptor(name,
                    properties == null
                            ? Collections.EMPTY_MAP
                            : Collections.unmodifiableMap(new HashMap(properties)));
        }

        /**
         * Adds an annotation to the properties, keyed by its annotation type.
         *
         * @param property annotation to add
         * @return this, for chaining
         */
        public Builder addAnnotation(final Annotation property) {
            // Created lazily, so a builder with no annotations never allocates a map.
            if (properties == null) {
                properties = new HashMap();
            }
            // A second annotation of the same type replaces the first.
            properties.put(property.annotationType(), property);
            return this;
        }
    }
}

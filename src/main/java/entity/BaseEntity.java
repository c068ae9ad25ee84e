package entity;

import java.io.Serializable;

/**
 * Base of the stored entities. FoodEntry is passed between screens serialized, with its Utensil.
 */
public abstract class BaseEntity implements Serializable {
}

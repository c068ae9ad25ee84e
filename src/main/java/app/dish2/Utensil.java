/*
 * Describes one utensil by id, name, whole-number weight and image path, on top of BaseEntity. The
 * image path can only be set through a constructor, because there is no setter for it. The copy
 * constructor reads every field through the getters.
 */
package app.dish2;

import entity.BaseEntity;

/**
 * Посуда
 */
public class Utensil extends BaseEntity {
    private long id;
    private String name;
    private int weight;

    //путь к изображению
    private String imgPath;

    public Utensil(long id, String name, int weight, String imgPath) {
        this.id = id;
        this.name = name;
        this.weight = weight;
        this.imgPath = imgPath;
    }

    public Utensil(String name, int weight, String imgPath) {
        // Without an explicit id the utensil starts at -1, and setId can replace it later.
        this.id = -1;
        this.name = name;
        this.weight = weight;
        this.imgPath = imgPath;
    }

    public Utensil(Utensil utensil) {
        this.id = utensil.getId();
        this.name = utensil.getName();
        this.weight = utensil.getWeight();
        this.imgPath = utensil.getImgPath();
    }

    public long getId() {
        return this.id;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getName() {
        return name;
    }

    public int getWeight() {
        return weight;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    @Override
    public String toString() {
        return "Utensil{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", weight=" + weight +
                ", imgPath='" + imgPath + '\'' +
                '}';
    }
}

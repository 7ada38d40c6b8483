package app.model;

/**
 * Plain holder for a label, a position and a size; the accessors only read and write these fields.
 */
public class ItemMeta {
    public String label;
    public int position;
    public int size;

    public int getSize() {
        return size;
    }

    public int getPosition() {
        return position;
    }

    public String getLabel() {
        return label;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setLabel(String label) {
        this.label = label;
    }

}

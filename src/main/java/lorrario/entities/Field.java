/*
 * Plain holder for one FIELD row: a nullable id, which FieldDao fills with the row id after an
 * insert, a name, and the polygon kept as raw bytes.
 */
package lorrario.entities;

/**
 * Entity mapped to table FIELD.
 */
public class Field {

    private Long id;
    private String name;
    private byte[] polygon;

    public Field() {
    }

    public Field(Long id, String name, byte[] polygon) {
        this.id = id;
        this.name = name;
        this.polygon = polygon;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public byte[] getPolygon() {
        return polygon;
    }

    public void setPolygon(byte[] polygon) {
        this.polygon = polygon;
    }

}

/*
 * Plain holder for one REGION row. It has a nullable id that RegionDao sets from the row id after
 * an insert, a name, the outline as raw bytes, and fieldId, the id of the owning field stored as a
 * plain integer column.
 */
package lorrario.entities;

/**
 * Entity mapped to table REGION.
 */
public class Region {

    private Long id;
    private String name;
    private byte[] polygon;
    private Long fieldId;

    public Region() {
    }

    public Region(Long id, String name, byte[] polygon, Long fieldId) {
        this.id = id;
        this.name = name;
        this.polygon = polygon;
        this.fieldId = fieldId;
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

    public Long getFieldId() {
        return fieldId;
    }

    public void setFieldId(Long fieldId) {
        this.fieldId = fieldId;
    }

}

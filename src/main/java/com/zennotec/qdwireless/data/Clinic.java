package com.zennotec.qdwireless.data;

import java.util.ArrayList;

/**
 * A hospital department with its subdepartments; the list is never null.
 */
public class Clinic {
    private String name;
    private ArrayList<SubClinic> subClinics = new ArrayList<SubClinic>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<SubClinic> getSubClinics() {
        return subClinics;
    }
}

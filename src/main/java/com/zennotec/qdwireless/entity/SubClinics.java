package com.zennotec.qdwireless.entity;

/**
 * A subdepartment row of Clinics; nothing reads its fields.
 */
public class SubClinics {
}

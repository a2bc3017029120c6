/*
 * Pairs a subject name with its teacher's name, both as plain strings set together or one by one.
 */
package com.belvovel.systems.Bean;

/**
 * One subject and its teacher.
 */
public class SubjectBean {
    private String name, teacher;

    public SubjectBean(String name, String teacher) {
        this.name = name;
        this.teacher = teacher;
    }

    public SubjectBean() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }
}

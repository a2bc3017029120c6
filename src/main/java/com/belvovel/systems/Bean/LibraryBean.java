/*
 * Holds one library book's name, author, price and status as strings, built in one call or through
 * setters.
 */
package com.belvovel.systems.Bean;

/**
 * One library book.
 */
public class LibraryBean {
    /**
     * price is text, so a value like "250" must be parsed before comparing or summing; status is
     * stored as received.
     */
    private String name, author, price, status;

    public LibraryBean(String name, String author, String price, String status) {
        this.name = name;
        this.author = author;
        this.price = price;
        this.status = status;
    }

    public LibraryBean() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

/*
 * Holds one fee payment as nine strings: a title, a category id, a payment type, the invoice it
 * belongs to, the method, a description, the amount, the year and the date. Values are kept
 * exactly as received, with no parsing or checks, so the amount stays text and any sum over
 * payments must parse it first.
 */
package com.belvovel.systems.Bean;

/**
 * One payment made against an invoice.
 */
public class FeeDetailBean {
    /**
     * None of the fields is checked for null or format; a missing value stays null.
     */
    private String title, expense_category_id, payment_type, invoice_id, method, description, amount, year, date;

    /**
     * The order follows the server's keys: invoice_id is the fourth argument and date the last.
     */
    public FeeDetailBean(String title, String expense_category_id, String payment_type, String invoice_id, String method, String description, String amount, String year, String date) {
        this.title = title;
        this.expense_category_id = expense_category_id;
        this.payment_type = payment_type;
        this.invoice_id = invoice_id;
        this.method = method;
        this.description = description;
        this.amount = amount;
        this.year = year;
        this.date = date;
    }

    /**
     * The empty constructor leaves every field null until its setter is called.
     */
    public FeeDetailBean() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getExpense_category_id() {
        return expense_category_id;
    }

    public void setExpense_category_id(String expense_category_id) {
        this.expense_category_id = expense_category_id;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public String getInvoice_id() {
        return invoice_id;
    }

    public void setInvoice_id(String invoice_id) {
        this.invoice_id = invoice_id;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * An amount such as "1500.00" is stored as that text; Double.parseDouble would throw on an
     * empty or null value.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}

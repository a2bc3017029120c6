/*
 * Carries one fee or payment record as strings: amounts, balance and paid fee, dates, status,
 * invoice id, payment method fields and descriptive text. Nothing is parsed or validated, so
 * number and date formats are whatever the caller supplies. A record is built either with the
 * ten-argument constructor or empty and then filled through setters.
 */
package com.belvovel.systems.Bean;

public class FeeBean {
    /**
     * All fields are package-private strings. The constructor does not set payment_details,
     * method, year, expense_category_id or payment_type, so these stay null until their setters
     * run.
     */
    String title, amount, status, date, balance_fee, paid_fee, payment_method, description,payment_details,method,year,expense_category_id,payment_type,invoice_id,payment_sub_date;


    /**
     * The argument order differs from the field order. invoice_id is second, payment_sub_date is
     * sixth, and payment_method comes last after description. Because every argument is a String,
     * swapping two of them still compiles and stores the values under the wrong fields without any
     * error.
     */
    public FeeBean(String title, String invoice_id, String amount, String status, String date, String payment_sub_date, String balance_fee, String paid_fee, String description, String payment_method) {
        this.title = title;
        this.amount = amount;
        this.status = status;
        this.date = date;
        this.payment_sub_date = payment_sub_date;
        this.balance_fee = balance_fee;
        this.paid_fee = paid_fee;
        this.payment_method = payment_method;
        this.description = description;
        this.invoice_id = invoice_id;
    }

    /**
     * Starts with every field null.
     */
    public FeeBean() {

    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPayment_sub_date() {
        return payment_sub_date;
    }

    public void setPayment_sub_date(String payment_sub_date) {
        this.payment_sub_date = payment_sub_date;
    }

    public String getBalance_fee() {
        return balance_fee;
    }

    public void setBalance_fee(String balance_fee) {
        this.balance_fee = balance_fee;
    }

    public String getPaid_fee() {
        return paid_fee;
    }

    public void setPaid_fee(String paid_fee) {
        this.paid_fee = paid_fee;
    }

    public String getPayment_method() {
        return payment_method;
    }

    public void setPayment_method(String payment_method) {
        this.payment_method = payment_method;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPayment_details() {
        return payment_details;
    }

    public void setPayment_details(String payment_details) {
        this.payment_details = payment_details;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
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

    /**
     * method and payment_method are separate fields, and setting one leaves the other unchanged.
     */
    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}

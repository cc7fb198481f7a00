package com.telvalin.lease.model;

/**
 * The user of the older api replies: engine/model the name, year the user status, seats the deposit status, price the balance, doors the offence status, gears the black-list flag, level the face-check status.
 */
public class CarSpec {
    private String brand;
    private String model;
    private String engine;
    private String color;
    private String plate;
    private float deposit;
    private float price;
    private int seats;
    private int year;
    private int doors;
    private int gears;
    private int level;
    private int fuel;
    private long registerTime;

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public float getDeposit() {
        return deposit;
    }

    public void setDeposit(float deposit) {
        this.deposit = deposit;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getSeats() {
        return seats;
    }

    /**
     * The deposit status, as held in seats.
     */
    public int getDepositState() {
        return seats;
    }

    public void setSeats(int seats) {
        this.seats = seats;
    }

    public int getYear() {
        return year;
    }

    /**
     * The user status, as held in year.
     */
    public int getUserState() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getDoors() {
        return doors;
    }

    public void setDoors(int doors) {
        this.doors = doors;
    }

    public int getGears() {
        return gears;
    }

    public void setGears(int gears) {
        this.gears = gears;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setFuel(int fuel) {
        this.fuel = fuel;
    }

    public void setRegisterTime(long registerTime) {
        this.registerTime = registerTime;
    }
}

package com.zennotec.qdwireless.model;

/**
 * Model基类
 */
public class BaseModel {
}

/*
 * Empty class with no fields or methods; it carries no data.
 */
package com.eldanex.community.bean;

public class HomeTagBean {
}

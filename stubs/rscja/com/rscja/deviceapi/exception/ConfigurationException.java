// Stand-in for the handheld vendor's device configuration error (com.rscja.deviceapi.exception); the stand-in
// devices are always configured, so none is thrown.
package com.rscja.deviceapi.exception;

public class ConfigurationException extends Exception {
}

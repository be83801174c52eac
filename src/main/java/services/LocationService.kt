package services

/** Gives pages the device location. */
class LocationService

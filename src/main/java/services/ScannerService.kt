package services

/** Scans codes for pages. */
class ScannerService

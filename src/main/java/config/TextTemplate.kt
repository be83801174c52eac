package config

/** The values a `{{key}}` template names, by key. */
class TextTemplate(val values: Map<String, String?>)

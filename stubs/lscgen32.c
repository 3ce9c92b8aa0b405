/*
 * Stand-in for the vendor's native license code-generation library, which can't be had here.
 * It exports only the functions that com.telbevo.rms.InterfaceLSCGENAPI binds, with the C types
 * that JNA passes, and does their work with plain formats of its own (README.md describes them):
 *
 *   license            feature|version|YYYY-MM-DD|YYYY-MM-DD|keys|vendor_info|check
 *                      (start date, expiry date, num_keys[0]; 0000-00-00 is a date not set)
 *   permission ticket  PT|lock_code_selector|time_stamp|request_lines|check
 *   revocation ticket  RT|lock_code_selector|time_stamp|feature|version|capacity|
 *                      base_license_hard_limit|licenses_revoked|total_licenses_revoked|
 *                      capacity_revoked|server_locking_criteria|server_locking_info|check
 *
 * check is the 32-bit FNV-1a hash of the text before the last '|', as 8 lowercase hex digits;
 * for a revocation ticket the hash runs over the secret's bytes first, then over that text.
 * VLScgReset sets every member to zero (no start or expiry date) except num_keys[0] = 1.
 */
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <stdarg.h>

enum { OK, E_HANDLE, E_ARG, E_FEATURE, E_DATE, E_PARSE, E_CHECK, E_SIZE, E_NO_HANDLE };

/* CodeT's layout: javolution puts each member at its natural alignment, as C does. */
typedef struct {
  int32_t code_type, additive, client_server_lock_mode, holding_crit, sharing_crit;
  int32_t server_locking_crit1[11], server_locking_crit2[11], client_locking_crit[7];
  int32_t standalone_flag, out_lic_type, clock_tamper_flag;
  char feature_name[513], feature_version[513];
  int32_t birth_day, birth_month, birth_year, death_day, death_month, death_year;
  int32_t num_servers;
  char server_lock_info1[11][17], server_lock_info2[11][17];
  int32_t num_nl_clients;
  char nl_client_lock_info[7][17];
  uint32_t num_keys[9 * 7], soft_limit, keys_per_node[7];
  int32_t num_subnets;
  char site_lic_info[7][41];
  uint32_t share_limit;
  int32_t key_life_units;
  uint32_t key_lifetime;
  int32_t key_hold_units;
  uint32_t key_holdtime;
  int32_t num_secrets;
  char secrets[7][17], vendor_info[512];
  int32_t options[33]; /* licType .. trial_execution_count, in CodeT's order */
  char plain_vendor_info[512];
} code_t;
_Static_assert(sizeof(code_t) == 3580, "CodeT layout");

typedef struct {
  uint32_t lock_code_selector, time_stamp, request_array_size, request_array;
} vpt_request;

typedef struct {
  uint32_t num_errors, error_array;
} vrt_errors;

typedef struct {
  uint32_t error_code, status;
  char license_line[2048];
  uint32_t license_line_length, capacity_revoked, licenses_revoked;
} vrt_error_line;

typedef struct {
  int32_t struct_size, time_stamp;
  char feature_name[64], feature_version[64];
  int32_t capacity, base_license_hard_limit, number_licenses_revoked,
      total_number_licenses_revoked, capacity_revoked, server_locking_criteria;
  char server_locking_info[250];
} revocation_info;

typedef struct {
  int id; /* 0 when the slot is free */
  char error[1024];
  char license[2048];
  code_t decoded;
} handle_t;

static handle_t handles[64];
static int next_id = 1;

static handle_t *find(int id) {
  for (size_t i = 0; id > 0 && i < sizeof handles / sizeof *handles; i++)
    if (handles[i].id == id) return &handles[i];
  return NULL;
}

static int fail(handle_t *h, int status, const char *format, ...) {
  va_list args;
  va_start(args, format);
  vsnprintf(h->error, sizeof h->error, format, args);
  va_end(args);
  return status;
}

static uint32_t fnv(uint32_t hash, const char *s, size_t n) {
  for (size_t i = 0; i < n; i++) hash = (hash ^ (unsigned char)s[i]) * 16777619u;
  return hash;
}
#define FNV_START 2166136261u

/* Appends "|check" over the text already in out; returns its length, or -1 when it doesn't fit. */
static int seal(char *out, size_t cap, uint32_t start) {
  size_t n = strlen(out);
  int written = snprintf(out + n, cap - n, "|%08x", fnv(start, out, n));
  return written < 0 || (size_t)written >= cap - n ? -1 : (int)(n + written);
}

/* Copies the text before the next '|' into dst; returns what follows the '|', or NULL when
   there is no '|' or the text doesn't fit. */
static const char *field(const char *s, const char *end, char *dst, size_t cap) {
  const char *bar = s ? memchr(s, '|', end - s) : NULL;
  if (!bar || (size_t)(bar - s) >= cap) return NULL;
  memcpy(dst, s, bar - s);
  dst[bar - s] = 0;
  return bar + 1;
}

static const char *number(const char *s, const char *end, long long *value) {
  char text[24], *rest;
  s = field(s, end, text, sizeof text);
  if (!s || !text[0]) return NULL;
  *value = strtoll(text, &rest, 10);
  return *rest ? NULL : s;
}

static const char *date(const char *s, const char *end, int32_t *day, int32_t *month, int32_t *year) {
  char text[24], more;
  s = field(s, end, text, sizeof text);
  return s && sscanf(text, "%d-%d-%d%c", year, month, day, &more) == 3 ? s : NULL;
}

/* Finds the check value at the end of text[0..n); returns the length of the text before it. */
static int sealed_length(const char *text, size_t n, uint32_t *check) {
  const char *bar = n >= 9 ? text + n - 9 : NULL;
  char hex[9];
  if (!bar || *bar != '|') return -1;
  memcpy(hex, bar + 1, 8);
  hex[8] = 0;
  if (strspn(hex, "0123456789abcdef") != 8) return -1;
  *check = (uint32_t)strtoul(hex, NULL, 16);
  return (int)(bar - text);
}

static int real_date(int day, int month, int year) {
  static const int days[] = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
  int leap = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
  return year > 0 && month >= 1 && month <= 12 && day >= 1 && day <= days[month - 1] + (month == 2 && leap);
}

static int validate(handle_t *h, const code_t *c) {
  int birth = c->birth_day || c->birth_month || c->birth_year;
  int death = c->death_day || c->death_month || c->death_year;
  if (!c->feature_name[0]) return fail(h, E_FEATURE, "feature_name is empty");
  if (memchr(c->feature_name, '|', strnlen(c->feature_name, sizeof c->feature_name))) return fail(h, E_FEATURE, "feature_name holds '|'");
  if (memchr(c->feature_version, '|', strnlen(c->feature_version, sizeof c->feature_version))) return fail(h, E_FEATURE, "feature_version holds '|'");
  if (birth && !real_date(c->birth_day, c->birth_month, c->birth_year))
    return fail(h, E_DATE, "birth_day/birth_month/birth_year is no real date");
  if (death && !real_date(c->death_day, c->death_month, c->death_year))
    return fail(h, E_DATE, "death_day/death_month/death_year is no real date");
  if (birth && death && (c->death_year * 10000 + c->death_month * 100 + c->death_day) <
      (c->birth_year * 10000 + c->birth_month * 100 + c->birth_day))
    return fail(h, E_DATE, "death_day/death_month/death_year lies before the birth date");
  return OK;
}

/* Parses a license into c (its other members zero) and copies its text into out when it fits. */
static int decode(handle_t *h, const char *license, char *out, int out_size, code_t *c) {
  uint32_t check;
  long long keys;
  size_t n = strlen(license);
  int body = sealed_length(license, n, &check);
  const char *s = license, *end = license + body;
  if (body < 0) return fail(h, E_PARSE, "license has no check value");
  if (fnv(FNV_START, license, body) != check) return fail(h, E_CHECK, "license check value does not match");
  memset(c, 0, sizeof *c);
  s = field(s, end, c->feature_name, sizeof c->feature_name);
  s = field(s, end, c->feature_version, sizeof c->feature_version);
  s = s ? date(s, end, &c->birth_day, &c->birth_month, &c->birth_year) : NULL;
  s = s ? date(s, end, &c->death_day, &c->death_month, &c->death_year) : NULL;
  s = s ? number(s, end, &keys) : NULL;
  if (!s || end - s >= (long)sizeof c->vendor_info) return fail(h, E_PARSE, "license does not parse");
  memcpy(c->vendor_info, s, end - s);
  c->num_keys[0] = (uint32_t)keys;
  if (n < (size_t)out_size) memcpy(out, license, n + 1);
  return OK;
}

int VLScgInitialize(int *handle) {
  if (!handle) return E_ARG;
  for (size_t i = 0; i < sizeof handles / sizeof *handles; i++) {
    if (!handles[i].id) {
      memset(&handles[i], 0, sizeof handles[i]);
      *handle = handles[i].id = next_id++;
      return OK;
    }
  }
  return E_NO_HANDLE;
}

int VLScgCleanup(int *handle) {
  handle_t *h = handle ? find(*handle) : NULL;
  if (!h) return E_HANDLE;
  h->id = 0;
  return OK;
}

int VLScgGetErrorMessage(int handle, char *buffer, int size) {
  handle_t *h = find(handle);
  if (!buffer || size <= 0) return E_ARG;
  if (!h) {
    snprintf(buffer, size, "invalid handle %d", handle);
    return E_HANDLE;
  }
  snprintf(buffer, size, "%s", h->error);
  return OK;
}

int VLScgReset(int handle, code_t *c) {
  handle_t *h = find(handle);
  if (!h) return E_HANDLE;
  if (!c) return fail(h, E_ARG, "codeT is null");
  memset(c, 0, sizeof *c);
  c->num_keys[0] = 1;
  return OK;
}

int VLScgValidateCodeT(int handle, const code_t *c) {
  handle_t *h = find(handle);
  if (!h) return E_HANDLE;
  return c ? validate(h, c) : fail(h, E_ARG, "codeT is null");
}

int VLScgGenerateLicense(int handle, const code_t *c, char **result) {
  handle_t *h = find(handle);
  int status;
  if (!h) return E_HANDLE;
  if (!c || !result) return fail(h, E_ARG, "codeT or result is null");
  if ((status = validate(h, c)) != OK) return status;
  snprintf(h->license, sizeof h->license, "%.513s|%.513s|%04d-%02d-%02d|%04d-%02d-%02d|%u|%.512s",
           c->feature_name, c->feature_version, c->birth_year, c->birth_month, c->birth_day,
           c->death_year, c->death_month, c->death_day, c->num_keys[0], c->vendor_info);
  if (seal(h->license, sizeof h->license, FNV_START) < 0) return fail(h, E_SIZE, "license too long");
  *result = h->license;
  return OK;
}

int VLScgDecodeLicenseExt(int handle, const char *license, char *license_string, int *length, code_t *c) {
  handle_t *h = find(handle);
  code_t decoded;
  int status;
  if (!h) return E_HANDLE;
  if (!license || !license_string || !length || !c) return fail(h, E_ARG, "an argument is null");
  if ((status = decode(h, license, license_string, *length, &decoded)) != OK) return status;
  *c = decoded;
  *length = (int)strlen(license);
  return OK;
}

int VLScgDecodeLicense(int handle, const char *license, char *license_string, int length, code_t **c) {
  handle_t *h = find(handle);
  int status;
  if (!h) return E_HANDLE;
  if (!license || !license_string || !c) return fail(h, E_ARG, "an argument is null");
  if ((status = decode(h, license, license_string, length, &h->decoded)) != OK) return status;
  *c = &h->decoded;
  return OK;
}

int VLSgeneratePermissionTicket(const vpt_request *request, char *ticket, int *length) {
  char text[128];
  int n;
  if (!request || !ticket || !length) return E_ARG;
  snprintf(text, sizeof text, "PT|%u|%u|%u", request->lock_code_selector, request->time_stamp,
           request->request_array_size);
  n = seal(text, sizeof text, FNV_START);
  if (n < 0 || n >= *length) return E_SIZE;
  memcpy(ticket, text, n + 1);
  *length = n;
  return OK;
}

/* Parses a revocation ticket of n bytes; returns the length of the text its check covers. */
static int parse_ticket(const char *ticket, size_t n, uint32_t *selector, revocation_info *info, uint32_t *check) {
  long long v[8];
  char tag[4];
  int body = sealed_length(ticket, n, check);
  const char *s = ticket, *end = ticket + body;
  if (body < 0) return -1;
  memset(info, 0, sizeof *info);
  s = field(s, end, tag, sizeof tag);
  s = s && !strcmp(tag, "RT") ? number(s, end, &v[0]) : NULL;
  s = s ? number(s, end, &v[1]) : NULL;
  s = field(s, end, info->feature_name, sizeof info->feature_name);
  s = field(s, end, info->feature_version, sizeof info->feature_version);
  for (int i = 2; i < 8; i++) s = s ? number(s, end, &v[i]) : NULL;
  if (!s || end - s >= (long)sizeof info->server_locking_info) return -1;
  memcpy(info->server_locking_info, s, end - s);
  *selector = (uint32_t)v[0];
  info->struct_size = sizeof *info;
  info->time_stamp = (int32_t)v[1];
  info->capacity = (int32_t)v[2];
  info->base_license_hard_limit = (int32_t)v[3];
  info->number_licenses_revoked = (int32_t)v[4];
  info->total_number_licenses_revoked = (int32_t)v[5];
  info->capacity_revoked = (int32_t)v[6];
  info->server_locking_criteria = (int32_t)v[7];
  return body;
}

int VLSverifyRevocationTicket(const vpt_request *request, const char *ticket, int64_t ticket_length,
                              vrt_errors *errors, int *total_length) {
  revocation_info info;
  uint32_t selector, check;
  if (!request || !ticket || ticket_length < 0 || !errors || !total_length) return E_ARG;
  if (parse_ticket(ticket, strnlen(ticket, ticket_length), &selector, &info, &check) < 0) return E_PARSE;
  errors->num_errors = (selector != request->lock_code_selector) + ((uint32_t)info.time_stamp != request->time_stamp);
  *total_length = (int)(sizeof *errors + errors->num_errors * sizeof(vrt_error_line));
  return OK;
}

int VLScgDecodeLicenseRevocationTicket(const char *ticket, int ticket_size, const char *secret, int secret_length,
                                       revocation_info *result) {
  revocation_info info;
  uint32_t selector, check;
  int body;
  if (!ticket || ticket_size < 0 || !secret || secret_length < 0 || !result) return E_ARG;
  body = parse_ticket(ticket, strnlen(ticket, ticket_size), &selector, &info, &check);
  if (body < 0) return E_PARSE;
  if (fnv(fnv(FNV_START, secret, strnlen(secret, secret_length)), ticket, body) != check) return E_CHECK;
  *result = info;
  return OK;
}
